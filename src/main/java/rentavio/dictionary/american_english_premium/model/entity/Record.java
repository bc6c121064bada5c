/*
 * Serializable value object for one recording, so a whole row can be passed between screens as an
 * Intent or Bundle extra. Duration and created are plain strings fixed at construction with no
 * setters, so their format is whatever the caller built. Id, name, path and status can be changed
 * afterwards; status is a bare int with no range check here.
 */
package rentavio.dictionary.american_english_premium.model.entity;

import java.io.Serializable;

/**
 * Saved voice recording: the file's name and path, its length, 0 while unsaved or 1 once named, and when it was made.
 */
public class Record implements Serializable {
    int id;
    String name;
    String path;
    String duration;
    int status;
    String created;

    public Record(int id, String name, String path, String duration, int status, String created) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.status = status;
        this.created = created;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }
}
