/*
 * Masks listed words in text using a character trie built from nested HashMaps. getInstance and
 * replaceWords are synchronized, so one shared trie serves all callers and is rebuilt when a
 * different word array is passed.
 */
package com.zenroro.club.sv.common.filter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WordFilter {
	/** Contact details that strangers may not pass on in sticker messages. */
	public static final String[] WORDS = {"微信", "weixin", "QQ", "qq", "电话", "手机号"};
	private static WordFilter instance;

	/**
	 * Each level maps a Character to a child map whose "isEnd" is "1" where a word ends.
	 */
	public HashMap trie;
	private String[] trieWords;
	
    private String charset = "GBK";

	public static synchronized WordFilter getInstance() {
		if (instance == null) {
			instance = new WordFilter();
		}
		return instance;
	}

	public boolean containsWords(String txt, String[] words) {
		return !txt.equals(replaceWords(txt, words, "*"));
	}

	/** Every character of a listed word found in txt becomes mask; the longest word wins where words overlap. */
	public synchronized String replaceWords(String txt, String[] words, String mask) {
		// Arrays are compared by identity: reusing WORDS keeps the trie, an equal copy rebuilds
		// it, and editing the same array in place does not rebuild it.
		if (trieWords != words) {
			buildTrie(words);
			trieWords = words;
		}
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < txt.length()) {
			int end = -1;
			Map level = trie;
			// Follows the trie from i and keeps the last word end, so the longest match at i wins.
			// Example with WORDS: "加QQ号" gives "加**号".
			for (int j = i; j < txt.length() && level != null; j++) {
				level = (Map) level.get(txt.charAt(j));
				if (level != null && "1".equals(level.get("isEnd"))) {
					end = j + 1;
				}
			}
			if (end < 0) {
				out.append(txt.charAt(i++));
			} else {
				for (; i < end; i++) {
					out.append(mask);
				}
			}
		}
		return out.toString();
	}

	public Map buildTrie(String[] keywordList){
		Set words;
		try {
			words = toWordSet(keywordList); 
			insertWords(words);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return trie;
	}

	@SuppressWarnings("rawtypes")
	private void insertWords(Set words) {
		trie = new HashMap(words.size());
		Iterator it = words.iterator();

		while (it.hasNext()) {
			String word = (String) it.next();
			Map currentLevel = trie;
			for (int i = 0; i < word.length(); i++) {
				char c = word.charAt(i);
				Object nextLevel = currentLevel.get(c);
				if (nextLevel != null) {
					currentLevel = (Map) nextLevel;
				} else {
					Map map = new HashMap();
					map.put("isEnd", "0");
					currentLevel.put(c, map);
					currentLevel = map;
				}
				if (i == word.length() - 1) {
					// Marks the end even on an existing node, so a word that is a prefix of
					// another still matches on its own.
					currentLevel.put("isEnd", "1");
				}
			}
		}
	}

	private Set toWordSet(String[] words) {
		Set wordSet = new HashSet();
		wordSet.addAll(Arrays.asList(words));

		return wordSet;
	}
}
