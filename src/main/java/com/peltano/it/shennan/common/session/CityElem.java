/*
 * Builds a forest of CityInfo nodes from a flat list in which each entry names its parent by
 * ParentCityCode, and links each node to its children and its parent. buildCityTree adds the root
 * nodes to the caller's list and puts every placed node into the caller's map under its CityCode.
 * getCityDescribe follows the parent links upward to form a full name.
 */
package com.peltano.it.shennan.common.session;

import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.general.CityInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CityElem {
	private CityInfo cityInfo;
	private ArrayList<CityElem> child;
	private CityElem parent;

	private CityElem(CityInfo cityInfo, ArrayList<CityElem> child) {
		this.cityInfo = cityInfo;
		this.child = child;
	}

	public CityInfo getCityInfo() {
		return cityInfo;
	}

	public ArrayList<CityElem> getChild() {
		return child;
	}

	public boolean hasChildren() {
		return child != null && !child.isEmpty();
	}

	public CityElem getParent() {
		return parent;
	}
	
	public String getCityDescribe(){
		StringBuffer sb = new StringBuffer();
		CityElem cur = this;
		while(cur != null){
			if(cur.getCityInfo() != null){
				// Inserting at the front builds the name from the root down: a child named Y under
				// a root named X yields "XY", with no separator.
				sb.insert(0, cur.getCityInfo().CityName);
			}
			cur = cur.getParent();
		}
		
		return sb.toString();
	}

	private static CityElem buildElem(CityInfo cityInfo) {
		return new CityElem(cityInfo, null);
	}

	private static CityElem addChild(CityElem parent, CityInfo cityInfo) {
		if (parent.child == null) {
			parent.child = new ArrayList<CityElem>();
		}

		CityElem child = buildElem(cityInfo);
		child.parent = parent;
		parent.child.add(child);

		return child;
	}

	public static void buildCityTree(List<CityInfo> array,
			List<CityElem> list_result, Map<String, CityElem> map_result) {
		if (array == null || array.isEmpty()) {
			return;
		}

		LinkedList<CityInfo> list = new LinkedList<CityInfo>();
		LinkedList<CityInfo> list2 = new LinkedList<CityInfo>();

		boolean ischanged = false;
		list.addAll(array);
		// Entries whose parent is not yet placed wait in list2; when list runs out after a pass
		// that placed something, the two lists swap and the waiting entries are retried. Example:
		// [B with parent A, A as root] places A in the first pass and B in the second.
		while (!list.isEmpty() || !list2.isEmpty()) {
			if (list.isEmpty()) {
				// a full pass without progress means the remaining parents never appear
				if (!ischanged) {
					return;
				} else {
					ischanged = false;
					LinkedList<CityInfo> buffer = list;
					list = list2;
					list2 = buffer;
				}
			}

			CityInfo cityInfo = list.remove();

			if (StringUtils.isEmpty(cityInfo.ParentCityCode)) {
				CityElem elem = buildElem(cityInfo);
				map_result.put(cityInfo.CityCode, elem);
				list_result.add(elem);

				ischanged = true;
			} else {
				CityElem elem = map_result.get(cityInfo.ParentCityCode);
				if (elem == null) {
					list2.add(cityInfo);
				} else {
					elem = addChild(elem, cityInfo);
					// A duplicate CityCode replaces the earlier map entry, though both nodes stay
					// in the tree.
					map_result.put(cityInfo.CityCode, elem);
					ischanged = true;
				}
			}
		}
	}

}
