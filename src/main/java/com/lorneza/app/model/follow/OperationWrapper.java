/*
 * Groups a BannerWrapper, a FuncWrapper stored as index, and a CategoryWrapper; each getter
 * returns a new empty wrapper when its field is null but never stores it, so changes to that
 * returned object are lost.
 */
package com.lorneza.app.model.follow;

public class OperationWrapper {
    public BannerWrapper banner;
    public FuncWrapper index;
    public CategoryWrapper category;

    public BannerWrapper getBanner() {
        // Each null read builds another new BannerWrapper.
        return banner == null ? new BannerWrapper() : banner;
    }

    public CategoryWrapper getCategory() {
        return category == null ? new CategoryWrapper() : category;
    }

    public FuncWrapper getIndex() {
        return index == null ? new FuncWrapper() : index;
    }

    public void setBanner(BannerWrapper banner) {
        this.banner = banner;
    }

    public void setCategory(CategoryWrapper category) {
        this.category = category;
    }

    public void setIndex(FuncWrapper index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "OperationWrapper{" +
                "banner=" + banner +
                ", index=" + index +
                '}';
    }
}
