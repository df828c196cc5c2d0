/*
 * Plain data holder, filled by ParserUtility from the backend and by DatabaseUtility from the
 * history table. The history keeps only id, title, author and image, so in a book read back from
 * it the other fields stay 0 or null.
 */
package com.bridatec.course.object;

/**
 * A book as the backend lists it. getId() and getBookId() are the same id, as text and as a number.
 * bookMark is the index of the book's newest chapter and titleChapter that chapter's title.
 */
public class Book {
    /**
     * Kept as text; getBookId converts it when a number is needed.
     */
    private String id;
    private String title;
    private String author;
    private String image;
    private int billingType;
    private int type;
    private String titleChapter;
    private int bookMark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Parses id on every call; for example, "12" gives 12. A null or non-numeric id throws
     * NumberFormatException.
     */
    public int getBookId() {
        return Integer.parseInt(id);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getBillingType() {
        return billingType;
    }

    public void setBillingType(int billingType) {
        this.billingType = billingType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitleChapter() {
        return titleChapter;
    }

    public void setTitleChapter(String titleChapter) {
        this.titleChapter = titleChapter;
    }

    public int getBookMark() {
        return bookMark;
    }

    public void setBookMark(int bookMark) {
        this.bookMark = bookMark;
    }
}
