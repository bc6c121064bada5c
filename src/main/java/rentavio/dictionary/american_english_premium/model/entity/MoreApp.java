/*
 * Holds one list entry: an id, a display name, a package string, an image reference and an integer
 * rate. Only id and name can change after construction; pack, img and rate are fixed by the
 * constructor and readable through getters.
 */
package rentavio.dictionary.american_english_premium.model.entity;

/**
 * Another app of ours, as the more-apps list gives it.
 */
public class MoreApp {
    int id;
    String name;
    String pack;
    String img;
    int rate;

    public MoreApp(int id, String name, String pack, String img, int rate) {
        this.id = id;
        this.name = name;
        this.pack = pack;
        this.img = img;
        this.rate = rate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPack() {
        return pack;
    }

    public String getImg() {
        return img;
    }

    public int getRate() {
        return rate;
    }
}
