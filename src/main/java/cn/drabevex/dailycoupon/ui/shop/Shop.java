package cn.drabevex.dailycoupon.ui.shop;

/**
 * A shop: name, logo, type (0 an ordinary shop, 1 a brand's flagship) and its three scores as
 * the server gives them (e.g. "4.8").
 */
public class Shop {
    private String shopName;
    private String shopLogo;
    private int shopType;
    private String scoreDsr;
    private String scoreService;
    private String scoreShip;

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public int getShopType() {
        return shopType;
    }

    public String getScoreDsr() {
        return scoreDsr;
    }

    public String getScoreService() {
        return scoreService;
    }

    public String getScoreShip() {
        return scoreShip;
    }
}
