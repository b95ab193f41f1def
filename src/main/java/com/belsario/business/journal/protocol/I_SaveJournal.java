package com.belsario.business.journal.protocol;

/**
 * Callbacks fire from SaveJounalConn.taskexecute, once per request.
 */
public interface I_SaveJournal {
	/**
	 * 发布成功的回调
	 * @param msg
	 */
  public void SaveJournalSuc(String msg);
  /**
   * 保存失败的回调
   * @param err
   */
  public void SaveJournalErr(String err);
}
