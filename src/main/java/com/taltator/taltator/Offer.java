/*
 * Holds one offer's title, description, credit, icon and destination urls, featured and rewarded
 * flags, category and rating data, with a getter and setter per field and a readable toString.
 * Every field is a boxed type, so a field never set stays null; it is Serializable so instances
 * can be stored in a Bundle or Intent.
 */
package com.taltator.taltator;

import java.io.Serializable;

public class Offer implements Serializable{
    private String offerTitle;
    private String offerDescription;
    /**
     * Boxed, so null means unset; unboxing a null into an int throws NullPointerException.
     */
    private Integer offerCredit;
    private String offerIconUrl;
    private String offerDestinationUrl;
    private Boolean featured;
    private String category;
    private Integer numOfRatings;
    private Float rating;
    private Boolean isRewarded;

    @Override
    public String toString() {
        return "Offer{" +
                "offerTitle='" + offerTitle + '\'' +
                ", offerDescription='" + offerDescription + '\'' +
                ", offerCredit=" + offerCredit +
                ", offerIconUrl='" + offerIconUrl + '\'' +
                ", offerDestinationUrl='" + offerDestinationUrl + '\'' +
                ", featured=" + featured +
                ", category='" + category + '\'' +
                ", numOfRatings=" + numOfRatings +
                ", rating=" + rating +
                ", isRewarded=" + isRewarded +
                '}';
    }

    /**
     * Returns a Boolean that may be null; testing it in an if unboxes it and throws on null.
     */
    public Boolean getIsRewarded() {
        return isRewarded;
    }

    public void setIsRewarded(Boolean isRewarded) {
        this.isRewarded = isRewarded;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getNumOfRatings() {
        return numOfRatings;
    }

    public void setNumOfRatings(Integer numOfRatings) {
        this.numOfRatings = numOfRatings;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public Integer getOfferCredit() {
        return offerCredit;
    }

    public void setOfferCredit(Integer offerCredit) {
        this.offerCredit = offerCredit;
    }

    public String getOfferIconUrl() {
        return offerIconUrl;
    }

    public void setOfferIconUrl(String offerIconUrl) {
        this.offerIconUrl = offerIconUrl;
    }

    public String getOfferDestinationUrl() {
        return offerDestinationUrl;
    }

    public void setOfferDestinationUrl(String offerDestinationUrl) {
        this.offerDestinationUrl = offerDestinationUrl;
    }
}
