package com.belsario.affairs.business.affairs.data;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;

/**
 * One step of an affair's flow: the same shape as AlreadyAffairsFlow.
 */
public class AffairsFlow extends AlreadyAffairsFlow {
}
