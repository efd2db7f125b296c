package com.zenroro.club.sv.room.bean;

/**
 * One run of a rich text: its kind ("text"), text and colour.
 */
public class RichMessage {
    private String type;
    private String content;
    /**
     * RichTextParse reads this with Color.parseColor, so it takes "#RRGGBB", "#AARRGGBB" or a
     * colour name.
     */
    private String color;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
