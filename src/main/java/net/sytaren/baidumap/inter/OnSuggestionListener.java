/*
 * Callbacks for a keyword suggestion query. Start and error default to no-ops, while
 * OnSuggestionResult and fakeVoiceSelect must be implemented.
 */
package net.sytaren.baidumap.inter;

import java.util.ArrayList;

import net.sytaren.baidumap.model.SuggestionNode;

public interface OnSuggestionListener {
    /**
     * sug开始
     */
    default void OnSuggestionStart(String keyWord){
    }

    /**
     * sug查询结果
     */
    void OnSuggestionResult(String keyWord, ArrayList<SuggestionNode> suggestionList);

    /**
     * sug查询错误
     */
    default void OnSuggestionError(String keyWord,String msg){ }

    void fakeVoiceSelect(int position);
}
