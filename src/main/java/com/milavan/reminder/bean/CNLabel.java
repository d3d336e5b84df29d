/*
 * Holds display attributes for one label: title, border and background colours, a group tag, a
 * comment type and an image source, all stored as strings with plain getters and setters.
 */
package com.milavan.reminder.bean;

/**
 * 标签bean
 */
public class CNLabel {

  /**
   * 标签的titlecolor
   */
  private String titleColor = null;

  /**
   * 标签的bordercolor
   */
  private String borderColor = null;

  /**
   * 标签的背景色
   */
  private String backgroundColor;

  /**
   * 标签的分组
   */
  private String tag = null;

  /**
   * 标签评价的类型
   */
  private String commentType = null;

  /**
   * 标签的图片地址
   */
  private String imageSrc = null;

  /**
   * No getter converts or checks its value, so colours and the image source come back as the exact
   * strings last stored.
   */
  public String getTitleColor() {
    return titleColor;
  }

  public void setTitleColor(String titleColor) {
    this.titleColor = titleColor;
  }

  public String getBorderColor() {
    return borderColor;
  }

  public void setBorderColor(String borderColor) {
    this.borderColor = borderColor;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getCommentType() {
    return commentType;
  }

  public void setCommentType(String commentType) {
    this.commentType = commentType;
  }

  public String getImageSrc() {
    return imageSrc;
  }

  public void setImageSrc(String imageSrc) {
    this.imageSrc = imageSrc;
  }

  /**
   * backgroundColor has no explicit initializer but, like the other five fields, still starts null
   * until its setter runs.
   */
  public String getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }
}
