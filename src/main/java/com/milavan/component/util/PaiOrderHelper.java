/*
 * Reads flags from a CangPeiOrderItem for delivery order display: whether to show the urge button,
 * whether time-sensitive, sign-rule or pay-amount tags are present, and whether the order is
 * overdue. Label checks match thirdTagId on labels, while the other tag checks match tagId in
 * tagsForApps. A null or empty list means the tag is absent.
 */
package com.milavan.component.util;

import com.dwd.rider.model.CangPeiLabelInfo;
import com.dwd.rider.model.CangPeiOrderItem;
import com.dwd.rider.model.ThirdWayTagShowApp;

import java.util.List;

public class PaiOrderHelper {

    /**
     * 只有催拍时间和催拍标签都存在，才展示催拍按钮
     */
    public static boolean showCuiPaiView(CangPeiOrderItem orderItem) {
        boolean hasCuiPaiTime = hasCuiPaiTime(orderItem);
        if (!hasCuiPaiTime) {
            return false;
        }
        boolean hasCuiPaiTag = hasCuiPaiTag(orderItem);
        if (!hasCuiPaiTag) {
            return false;
        }
        return true;
    }

    /**
     * 是否有催拍时间
     */
    public static boolean hasCuiPaiTime(CangPeiOrderItem orderItem) {
        // Either time being above zero is enough; zero or a negative value counts as unset.
        return (orderItem.urgePhoneCallTime>0 || orderItem.urgePromiseTime>0);
    }

    public static boolean hasCuiPaiTag(CangPeiOrderItem orderItem) {
        List<CangPeiLabelInfo> labels = orderItem.labels;
        if (labels != null && labels.size()>0) {
            for (CangPeiLabelInfo labelInfo : labels) {
                if (isCuiPaiTag(labelInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCuiPaiTag(CangPeiLabelInfo labelInfo) {
        // Matches a fixed set of four thirdTagId values; any other id is not an urge tag.
        return (labelInfo.thirdTagId == 84 || labelInfo.thirdTagId == 149 || labelInfo.thirdTagId == 150 || labelInfo.thirdTagId == 152);
    }

    public static boolean hasPaiTimeSensitiveTag(CangPeiOrderItem orderItem) {
        boolean result = false;
        List<ThirdWayTagShowApp> tags = orderItem.tagsForApps;
        if (tags != null && tags.size()>0) {
            for (ThirdWayTagShowApp tag: tags) {
                // The boxed tagId is unboxed for the comparison, and the loop stops at the first
                // match.
                if (tag.tagId.longValue()== 458L){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isOutTime(CangPeiOrderItem orderItem) {
        long now = System.currentTimeMillis();
        // Overdue means orderTime is set, already lies before now, and the order has at least one
        // waybill number. For example, orderTime 1000 with now 2000 gives -1000 < 0. An order
        // without waybills is never overdue.
        if (orderItem.orderTime !=0 && orderItem.orderTime - now < 0 && (orderItem.waybillNoList != null) && !orderItem.waybillNoList.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 签收时效敏感订单 小科技
     */
    public static boolean hasSignRuleSensitiveTag(CangPeiOrderItem orderItem) {
        boolean result = false;
        List<ThirdWayTagShowApp> tags = orderItem.tagsForApps;
        if (tags != null && tags.size()>0) {
            for (ThirdWayTagShowApp tag: tags) {
                if (tag.tagId.longValue() == 457L) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    public static boolean hasPayAmountTag(CangPeiOrderItem orderItem) {
        boolean result = false;
        List<CangPeiLabelInfo> labels = orderItem.labels;
        if (labels != null && labels.size() > 0) {
            for (CangPeiLabelInfo labelInfo : labels) {
                if (isPayAmountTag(labelInfo)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isPayAmountTag(CangPeiLabelInfo labelInfo) {
        return (labelInfo.thirdTagId==423);
    }
}
