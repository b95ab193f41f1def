package com.belsario.affairs.business.affairs.data;

import com.belsario.business.mh.affair.data.mhAffairLdcyyjbList;

/**
 * The stock phrases for opinions: the same list as mhAffairLdcyyjbList.
 */
public class AffairLdcyyjbList extends mhAffairLdcyyjbList {
}
