package shop;

final class GroupApi {
    private final ShopServer server;

    GroupApi(ShopServer server) {
        this.server = server;
    }

    void register() {
    }
}
