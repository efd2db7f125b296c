/*
 * Wraps a MissionData payload read through getData(). MissionData holds two int flags, four
 * strings, two int arrays and a list of MissionGirlFace entries, and each entry has city, appface
 * and intro strings. Both nested types are static and Serializable, so serializing either one does
 * not pull in a MissionResponse.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.io.Serializable;
import java.util.List;

public class MissionResponse extends HttpBaseResponse {

    /**
     * Null until setData runs or the response is populated.
     */
    private MissionData data;

    public MissionData getData() {
        return data;
    }

    public void setData(MissionData data) {
        this.data = data;
    }

    /**
     * Static, so it goes into an Intent without the response that carried it.
     */
    public static class MissionData implements Serializable {
        private int novideo;
        private int novoice;
        private String appface;
        private String tips;
        private String video_txt;
        private String voice_txt;
        /**
         * Each element is a MissionGirlFace, nested in this response.
         */
        private List<MissionGirlFace> girl_face;
        /**
         * type and online are plain int arrays with no stated link between their lengths, so code
         * that pairs type[i] with online[i] must check both lengths first.
         */
        private int[] type;
        private int[] online;

        /**
         * Returns the array itself, not a copy, so writes through the result change this
         * MissionData.
         */
        public int[] getType() {
            return type;
        }

        /**
         * Stores the caller's array without copying, so later changes to that array show up here.
         */
        public void setType(int[] type) {
            this.type = type;
        }

        public int[] getOnline() {
            return online;
        }

        public void setOnline(int[] online) {
            this.online = online;
        }

        public List<MissionGirlFace> getGirl_face() {
            return girl_face;
        }

        public void setGirl_face(List<MissionGirlFace> girl_face) {
            this.girl_face = girl_face;
        }

        public int getNovideo() {
            return novideo;
        }

        public void setNovideo(int novideo) {
            this.novideo = novideo;
        }

        public int getNovoice() {
            return novoice;
        }

        public void setNovoice(int novoice) {
            this.novoice = novoice;
        }

        public String getVideo_txt() {
            return video_txt;
        }

        public void setVideo_txt(String video_txt) {
            this.video_txt = video_txt;
        }

        public String getVoice_txt() {
            return voice_txt;
        }

        public void setVoice_txt(String voice_txt) {
            this.voice_txt = voice_txt;
        }

        public String getAppface() {
            return appface;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

    }

    /**
     * Static and Serializable, so each entry in girl_face serializes without any enclosing
     * response instance.
     */
    public static class MissionGirlFace implements Serializable{
        private String city;
        private String appface;
        private String intro;

        public String getAppface() {
            return appface;
        }

        public void setAppface(String appface) {
            this.appface = appface;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

    }
}
