/*
 * Holds the states of a collection build and the listener that hears book events and build status.
 */
package org.geometerplus.fbreader.book;

public interface IBookCollection {
    enum Status {
        NotStarted, Started, Succeeded, Failed
    }

    /**
     * B is the book type the listener's events carry.
     */
    interface Listener<B> {
        void onBookEvent(BookEvent event, B book);

        void onBuildEvent(Status status);
    }
}
