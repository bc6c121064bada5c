/*
 * Carries one dictionary entry as a Serializable bean: an int id, an int status and thirteen
 * String fields (word, code, type, neutral, spelling, bre, ame, brex, amex, imgs, context, oxford,
 * dict). It has only constructors, getters and setters and does no parsing or checking of any
 * value.
 */
package rentavio.dictionary.american_english_premium.model.entity;

import java.io.Serializable;

/**
 * Every field is serialized because none is transient or static. With no serialVersionUID
 * declared, renaming, adding or retyping a field changes the generated one, and previously
 * serialized instances then fail to load.
 */
public class Word implements Serializable {
    /**
     * Package-private fields let same-package code bypass the setters; the no-argument constructor
     * leaves id and status at 0 and every String null.
     */
    int id;
    String word;
    String code;
    String type;
    String neutral;
    String spelling;
    String bre;
    String ame;
    String brex;
    String amex;
    String imgs;
    String context;
    String oxford;
    String dict;
    int status;

    public Word() {

    }

    /**
     * Thirteen of the fifteen parameters are String and positional, so swapping two of them, say
     * bre and ame, compiles without warning and stores each under the other's field; check
     * argument order against this list when adding a caller.
     */
    public Word(int id, String word, String code, String type, String neutral, String spelling, String bre, String ame, String brex, String amex, String imgs, String context, String oxford, String dict, int status) {
        this.id = id;
        this.word = word;
        this.code = code;
        this.type = type;
        this.neutral = neutral;
        this.spelling = spelling;
        this.bre = bre;
        this.ame = ame;
        this.brex = brex;
        this.amex = amex;
        this.imgs = imgs;
        this.context = context;
        this.oxford = oxford;
        this.dict = dict;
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

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNeutral() {
        return neutral;
    }

    public void setNeutral(String neutral) {
        this.neutral = neutral;
    }

    public String getSpelling() {
        return spelling;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    public String getBre() {
        return bre;
    }

    public void setBre(String bre) {
        this.bre = bre;
    }

    public String getAme() {
        return ame;
    }

    public void setAme(String ame) {
        this.ame = ame;
    }

    public String getBrex() {
        return brex;
    }

    public void setBrex(String brex) {
        this.brex = brex;
    }

    public String getAmex() {
        return amex;
    }

    public void setAmex(String amex) {
        this.amex = amex;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getOxford() {
        return oxford;
    }

    public void setOxford(String oxford) {
        this.oxford = oxford;
    }

    public String getDict() {
        return dict;
    }

    public void setDict(String dict) {
        this.dict = dict;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
