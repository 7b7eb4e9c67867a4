/*
 * Header of one expandable-list group: its title and whether it is marked selectable.
 */
package app.chat;

public  final class SectionItem {
        public final String title;
        public final boolean selectable;

        public SectionItem(String title, boolean selectable) {
            this.title = title;
            this.selectable = selectable;
        }
    }
