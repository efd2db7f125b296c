package com.zenroro.club.sv.msg.custom.model;

/**
 * One answer choice of a quiz question.
 */
public class QuizAnswer {
    /**
     * Integer rather than int, so an answer without an id stays null.
     */
    private Integer answerId;
    private String content;

    public Integer getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Integer answerId) {
        this.answerId = answerId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
