/*
 * Filled from the server's category list; CategoryHomeFragment matches categories by categoryId,
 * not by object identity.
 */
package cn.drabevex.dailycoupon.ui.category;

/**
 * A goods category of the server.
 */
public class Category {
    private String categoryId;
    private String name;

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }
}
