package com.zenroro.club.sv.bean.http.my;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import java.util.List;

/**
 * Answer of the album: its photos and the most it may hold.
 */
public class UserPhotoResponse extends HttpBaseResponse {
    private UserPhotoData data;

    public UserPhotoData getData() {
        return data;
    }

    public static class UserPhotoData {
        /**
         * maxCount comes apart from the photo list, so the room left is maxCount minus
         * photo.size(), e.g. 9 − 6 = 3.
         */
        private int maxCount;
        private List<UserPhoto> photo;

        public int getMaxCount() {
            return maxCount;
        }

        public List<UserPhoto> getPhoto() {
            return photo;
        }
    }

    public static class UserPhoto {
        /**
         * key and img_url come separately, and only the link may be replaced after reading.
         */
        private String key;
        private String img_url;

        public String getKey() {
            return key;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
