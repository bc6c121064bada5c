/*
 * Holds an id and three int open_* values in a Serializable bean with a no-argument constructor, a
 * full constructor and plain getters and setters.
 */
package rentavio.dictionary.american_english_premium.model.entity;

import java.io.Serializable;

public class Ads implements Serializable {

    /**
     * The fields are package-private, so code in this package can read or write them without the
     * setters; the no-argument constructor leaves all four at 0.
     */
    int id;
    int open_app;
    int open_video;
    int open_banner_footer;

    public Ads() {

    }

    public Ads(int id, int open_app, int open_video, int open_banner_footer) {
        this.id = id;
        this.open_app = open_app;
        this.open_video = open_video;
        this.open_banner_footer = open_banner_footer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpen_app() {
        return open_app;
    }

    public void setOpen_app(int open_app) {
        this.open_app = open_app;
    }

    public int getOpen_video() {
        return open_video;
    }

    public void setOpen_video(int open_video) {
        this.open_video = open_video;
    }

    public int getOpen_banner_footer() {
        return open_banner_footer;
    }

    public void setOpen_banner_footer(int open_banner_footer) {
        this.open_banner_footer = open_banner_footer;
    }
}
