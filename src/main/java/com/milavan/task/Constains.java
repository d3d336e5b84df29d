/*
 * Holds the shared constants for the task lists. LISTTYPE holds the list ids that tasks carry in
 * their belong-list, and SFTYPE holds screen ids. APIS holds the remote API names, and LIST_OPT
 * holds the list operation codes. LISTTYPE.isMatch checks whether a task's belong-list contains a
 * given list id; the list fragments use it to decide whether an order belongs to them.
 * LIST_OPT.isSupport checks an operation code against a fixed set of supported codes.
 */
package com.milavan.task;

import java.util.List;

public class Constains {

  public static final String supportSwipeBack = "1";
  /**
   * List ids that are compared against the integers in a task's belong-list. WaitPrintFragment
   * also sends 7 as its syncListType.
   */
  public static class LISTTYPE{
    public static final int TYPE_UNDONE = 1;
    public static final int TYPE_DONE = 2;
    public static final int TYPE_PAYNEEDFEEDBACK = 3;
    public static final int TYPE_PAYFINISHFEEDBACK = 4;
    public static final int TYPE_PAYDEDUCT = 5;
    public static final int TYPE_PAYCYCLE = 6;
    public static final int TYPE_TOPRINT = 7;
    public static final int TYPE_EXCEPTION = 8;

    /**
     * Returns true when orNumbers contains type. A null list or a negative type returns false, and
     * an empty list falls through to false. For example, type 2 with [1, 2] returns true, while
     * type 3 with [1, 2] returns false.
     */
    public static boolean isMatch(int type,List<Integer> orNumbers){

      if(orNumbers == null || type < 0){
        return false;
      }else{
        for(Integer item:orNumbers){
          // Each Integer is unboxed for this comparison, so values are compared numerically and
          // not by reference.
          if(type == item){
            return true;
          }
        }
        return false;
      }
    }
  }


  public static class SFTYPE{
    public static final int WAIT_TAKING = 10;
    public static final int WAITPAYING = 20;
    public static final int HISTORY = 30;
    public static final int WAIT_PRINT = 40;
    public static final int PICK_EXCEPTION = 50;
  }

  /**
   * Remote API names passed to RemoteStrategy or CNMtopRequest; each list fragment picks the one
   * for its own list.
   */
  public static class APIS{
    // 收包历史
    public static final String API_TAKING_HISTORY = "mtop.milavan.tdtaskcenter.doneTaskList";
    // 待支付列表
    public static final String API_TAKING_WAITPAY = "mtop.milavan.tdtaskcenter.unPayList";
    // 待支付数量
    public static final String API_PAY_LIST_COUNT = "mtop.milavan.tdtaskcenter.unPaycount";
    // 揽件列表
    public static final String API_TAKING_UNDONELIST = "mtop.milavan.tdtaskcenter.undonelistview";
    // 待打印列表
    public static final String API_TAKING_WAIT_PRINT = "mtop.milavan.tdtaskcenter.unPrintMailList";
    // 异常列表
    public static final String API_PICK_EXCEPTION = "mtop.milavan.tdtaskcenter.waitreturnlist"; // 异常列表
    // 返回揽件总量
    public static final String API_LIST_COUNT = "mtop.milavan.tdtaskcenter.undonecount";

    // 提交支付反馈
    public static final String API_PAY_CONFIRM = "mtop.milavan.tdpower.waitconfirmtask.feedback";

    public static final String API_ANNOUNCEMENT = "mtop.caniao.tdtaskcenter.announcement";

    public static final String API_SYNC = "mtop.milavan.tdtaskcenter.task.sync.list";

    public static final String API_CHECK_MUTI = "mtop.milavan.tdtaskcenter.task.sync.specified";

    public static final String API_CHECK_RP = "mtop.milavan.yima.user.rp.verify";

    public static final String API_TINYPHONE = "mtop.milavan.tdpower.querycallsenderinfo";
    public static final String API_CHECK_JOIN = "mtop.milavan.tdfacecade.relation.queryEmployeeJoinInfo";
    public static final String API_SITE_JOIN = "mtop.milavan.tdfacecade.relation.acceptInvitationNew";

    public static final String API_CUILAN_SUBMIT = "mtop.milavan.tdpower.urgetask.feedback.upload";
    public static final String API_CUILAN_REASONS = "mtop.milavan.tdpower.urgetask.feedback.config";
    public static final String API_FILTER = "mtop.milavan.tdtaskcenter.undone.filtercondition";

    public static final String API_TINY_PHONE_DECLARE_ENTRY = "mtop.milavan.yima.communication.canReportTinyphoneReduceEvent";
    public static final String API_TINY_PHONE_DECLARE_ACTION = "mtop.milavan.yima.communication.reportTinyphoneEvent";

    public static final String API_USER_BASE_INFO = "mtop.milavan.kiwi.org.queryCurrentOrgInfo";

    // 批量校验协议
    public static final String API_CHECK_AGREEMENT_NEW = "mtop.milavan.td.courier.family.contact.check.agreement.batch";
  }


  public static class LIST_OPT{
    /**
     * Scans _supports and returns true only for an exact, case-sensitive match, so a null or
     * unknown code returns false. For example, urgeTaskFeedback is supported but UrgeTaskFeedback
     * is not.
     */
    public static boolean isSupport(String type){
      for(String item:_supports){
        if(item.equals(type)){
          return true;
        }
      }
      return  false;
    }
    // 短信催付
    public static final String TYPE_SMSHURRYPAY = "smsHurryPay";
    // 预约上门
    public static final String TYPE_POST_HELPER = "askForVisitTime";
    // 催揽
    public static final String TYPE_CUILAN = "urgeTaskFeedback";
    // 线下已付
    public static final String TYPE_PAYEDOFFLINE = "payedOffline";
    // 未支付
    public static final String TYPE_UNPAY = "unPay";
    // 电话催付
    public static final String TYPE_TELHURRYPAY = "telHurryPay";
    // 打印面单
    public static final String TYPE_PRINT_MAIL = "printMail";
    // 退回确认
    public static final String TYPE_RETURN_PACKAGE = "confirmReturnPkg";

    /**
     * The set of supported operation codes. A new TYPE_ constant is not recognised by isSupport
     * until it is added here. The array is package-private, so other classes in this package can
     * read it directly.
     */
    static String[] _supports = {TYPE_CUILAN,TYPE_PAYEDOFFLINE,TYPE_UNPAY,TYPE_TELHURRYPAY,
                                TYPE_SMSHURRYPAY,TYPE_POST_HELPER,TYPE_PRINT_MAIL,TYPE_RETURN_PACKAGE};
  }
}
