package shop;

final class OrderApi {
    private final ShopServer server;

    OrderApi(ShopServer server) {
        this.server = server;
    }

    void register() {
    }
}
