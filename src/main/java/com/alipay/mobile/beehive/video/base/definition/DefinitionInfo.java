/*
 * Holds the list of definitions a video offers, plus the one currently shown and the default one.
 * Parsers add entries through addDefinition, which keeps qualities unique. They may then replace
 * the whole list and set the showing and default entries. findDefinition looks an entry up by its
 * code string.
 */
package com.alipay.mobile.beehive.video.base.definition;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频平滑信息
 */
public class DefinitionInfo {

	/**
	 * 视频平滑列表
	 */
	private List<Definition> definitionList = new ArrayList<Definition>();
	/**
	 * 当前显示的平滑
	 */
	private Definition showingDefinition;
	/**
	 * 默认的平滑
	 */
	private Definition defaultDefinition;

	public final List<Definition> getDefinitionList() {
		return definitionList;
	}

	public final void setDefinitionList(List<Definition> definitionList) {
		// Replaces the list reference outright, so a later addDefinition appends to the list
		// passed in here.
		this.definitionList = definitionList;
	}

	public final Definition getShowingDefinition() {
		return showingDefinition;
	}

	public final void setShowingDefinition(Definition showingDefinition) {
		this.showingDefinition = showingDefinition;
	}

	public final void setDefaultDefinition(Definition defaultDefinition) {
		this.defaultDefinition = defaultDefinition;
	}

	public final Definition getDefaultDefinition() {
		return defaultDefinition;
	}

	/**
	 * 查找对应code的definition对象
	 * 
	 * @param code
	 * @return
	 */
	public final Definition findDefinition(String code) {
		if (TextUtils.isEmpty(code)) {
			return null;
		}

		// The code is turned into a quality number first, so the lookup matches on quality; an
		// unrecognised code gives -1 and matches only an entry whose quality is -1.
		int quality = DefinitionUtils.codeToQuality(code);
        if (definitionList != null && definitionList.size() > 0) {
            Iterator<Definition> it = definitionList.iterator();
            Definition d;
            while (it.hasNext()) {
                d = it.next();
                if (d != null) {
                    if (d.quality == quality) {
                        return d;
                    }
                }
            }
        }

		return null;
	}

	/**
	 * 添加平滑信息
	 * 
	 * @param definition
	 */
	public final void addDefinition(Definition definition) {
		if (definition == null) {
			return;
		}
		// Entries are unique by quality: a second entry with an existing quality is dropped and
		// the first one kept, e.g. two UPS entries 720 high leave only the first.
		boolean isExist = false;
		for (Definition d : definitionList) {
			if (d.quality == definition.quality) {
				isExist = true;
				break;
			}
		}
		if (!isExist) {
			definitionList.add(definition);
		}
	}

	@Override
	public String toString() {
		return "DefinitionInfo{" +
				"mDefinitionList=" + definitionList +
				", mShowingDefinition=" + showingDefinition +
				'}';
	}
}
