/*
 * Action record 0x83 storing a URL string and a target string, both fixed at construction.
 */
package org.ralnoro.swf.parser.tags.action.data;

public final class ActionGetURL extends ActionRecord {
    final String url;
    final String target;

    public ActionGetURL(String url, String target) {
        super(0x83);
        this.url = url;
        this.target = target;
    }
}
