package com.zenroro.club.sv.common.filter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WordFilter {
	public HashMap trie;
	
    private String charset = "GBK";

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
