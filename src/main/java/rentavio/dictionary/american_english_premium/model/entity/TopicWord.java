/*
 * Serializable row joining one word to one topic: it carries both ids, a copy of the topic's name,
 * the word text, its code and a status. WordId, topicId and topicName are set only by the
 * constructor and have no getters, so outside this package only id, word, code and status can be
 * read.
 */
package rentavio.dictionary.american_english_premium.model.entity;

import java.io.Serializable;

/**
 * A word that belongs to a topic, as topic_word holds it.
 */
public class TopicWord implements Serializable {
    int id;
    int wordId;
    int topicId;
    String topicName;
    String word;
    String code;
    int status;

    public TopicWord(int id, int wordId, int topicId, String topicName, String word, String code, int status) {
        this.id = id;
        this.wordId = wordId;
        this.topicId = topicId;
        this.topicName = topicName;
        this.word = word;
        this.code = code;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
