package com.belsario.affairs.business.affairs.data;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairInfoItem;

/**
 * One field (or the attachment item) of a to-do affair: the same shape as AlreadyAffairInfoItem.
 */
public class AffairInfoItem extends AlreadyAffairInfoItem {
}
