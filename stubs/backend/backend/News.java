package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * utility/get_news: the news items shown on the app's Notification tab, in the order data.json
 * seeds them.
 */
class News {

    /** One news item, as the app's NewsReport reads it. */
    static class Item {
        String title;
        String description;
        String date;
    }

    static void register(Backend backend) {
        List<Item> news = new ArrayList<>();
        backend.store.keep(data -> {
            news.clear();
            news.addAll(Arrays.asList(new Gson().fromJson(data.get("news"), Item[].class)));
        });
        backend.on("utility/get_news", request -> Collections.singletonMap("news_report", news));
    }
}
