/*
 * Mutable holder for three integer counters plus an id; the empty constructor leaves every field
 * at zero for filling through the setters, and the class itself does no arithmetic or range checks
 * on the counts.
 */
package rentavio.dictionary.american_english_premium.model.entity;

/**
 * Ad counters: videos shown and entries viewed.
 */
public class Hits {
    int id;
    int video;
    int post;

    public Hits() {
    }

    public Hits(int id, int video, int post) {
        this.id = id;
        this.video = video;
        this.post = post;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }
}
