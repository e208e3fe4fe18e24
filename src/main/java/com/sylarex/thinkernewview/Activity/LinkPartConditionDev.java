package com.sylarex.thinkernewview.Activity;

/**
 * "More conditions": picks a slave device of the scene host like LinkSylaRexConditionDev, for its
 * own "conditionType". Returns result 201.
 */
public class LinkPartConditionDev extends LinkSylaRexConditionDev {
}
