/*
 * Decodes and encodes a quiz question notice attachment. decodeData reads question_id, question,
 * answers and tips from the payload into fields, encodeData writes them back under the same keys,
 * and read-only getters expose them. The constructor hands the base class the fixed type 5.
 */
package com.zenroro.club.sv.msg.attachment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.custom.model.QuizAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试题通知消息
 */

public class QuizQuestionNoticeMsg extends CustomAttachment {

    private int questionId;
    private String question;
    private List<QuizAnswer> answers;
    private String tips;

    public QuizQuestionNoticeMsg() {
        super(5);

    }

    @Override
    protected void decodeData(JSONObject jsonObject) {
        // Because one try covers every key, a failure part-way, such as an answer entry that is
        // not a JSON object, leaves later fields unset. The error is logged rather than thrown.
        try {
            questionId = jsonObject.getInteger("question_id");
            question = jsonObject.getString("question");
            JSONArray answerList = jsonObject.getJSONArray("answers");
            // With no answers array, answers keeps its previous value, which is null on a fresh
            // instance. A present array always replaces it with a newly built list.
            if (answerList != null) {
                answers = new ArrayList<>();
                for (int i = 0; i < answerList.size(); i++) {
                    JSONObject obj = (JSONObject) answerList.get(i);
                    QuizAnswer answer = new QuizAnswer();
                    answer.setAnswerId(obj.getInteger("answer_id"));
                    answer.setContent(obj.getString("content"));
                    answers.add(answer);
                }
            }
            tips = jsonObject.getString("tips");
        } catch (Exception e) {
            AppLogger.getInstance().log(e);
        }
    }

    @Override
    protected JSONObject encodeData() {
        JSONObject data = new JSONObject();
        data.put("question_id", questionId);
        data.put("question", question);
        data.put("answers", answers);
        data.put("tips", tips);
        return data;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public List<QuizAnswer> getAnswers() {
        return answers;
    }

    public String getTips() {
        return tips;
    }
}
