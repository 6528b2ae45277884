package shop;

final class CatalogApi {
    private final ShopServer server;

    CatalogApi(ShopServer server) {
        this.server = server;
    }

    void register() {
    }
}
