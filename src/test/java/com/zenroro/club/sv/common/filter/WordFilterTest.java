package com.zenroro.club.sv.common.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WordFilterTest {

    @Test
    public void listedWordsAreMaskedCharacterByCharacterAndOtherTextStays() {
        WordFilter filter = WordFilter.getInstance();
        String text = "加我微信或者手机号聊";

        assertTrue(filter.containsWords(text, WordFilter.WORDS));
        // Each character of a matched word becomes one mask: a two-character word gives "**" and a
        // three-character one gives "***".
        assertEquals("加我**或者***聊", filter.replaceWords(text, WordFilter.WORDS, "*"));
        assertFalse(filter.containsWords("晚上一起看电影吗", WordFilter.WORDS));
    }

    @Test
    public void theLongestListedWordWinsWhereWordsOverlap() {
        String[] words = {"电话", "电话号码"};

        // The four-character word is masked whole, giving four stars, not two stars with the rest
        // left showing.
        assertEquals("我的****是", WordFilter.getInstance().replaceWords("我的电话号码是", words, "*"));
    }
}
