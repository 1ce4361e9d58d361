package com.zaldarix.nch.model;

import java.util.List;

/**
 * One checklist item of a mission. Every field is optional; the reminder day count stays 0 when
 * the feed gives none.
 */
public class Prevention {
    private String id;
    private String name;
    private String detail;
    private int daysInFutureToRemind;
    private String productTitle;
    private List<Product> productList;
    private String contactName;
    private String contactNumber;
    private String calendarTitle;
    private String imageUrl;
    private String analyticString;

    public String getAnalyticString() {
        return analyticString;
    }

    public String getCalendarTitle() {
        return calendarTitle;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public int getDaysInFutureToRemind() {
        return daysInFutureToRemind;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setAnalyticString(String analyticString) {
        this.analyticString = analyticString;
    }

    public void setCalendarTitle(String calendarTitle) {
        this.calendarTitle = calendarTitle;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setDaysInFutureToRemind(int daysInFutureToRemind) {
        this.daysInFutureToRemind = daysInFutureToRemind;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }
}
