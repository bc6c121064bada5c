/*
 * Supplies empty runTask and stopTask hooks for subclasses to override.
 */
package rentavio.dictionary.american_english_premium.utils;

public abstract class RemindDelegate {
    public void runTask(int type){

    }
    public void runTask(){

    }
    public void stopTask(){

    }
}
