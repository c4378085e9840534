/*
 * Turns a JavaFX ImageView into a drop target that passes the dropped URL or file path to B4X
 * code. Initialize saves the BA context, the lowercased event prefix and the view, then registers
 * the handlers. The drag-over handler accepts a LINK transfer from any other source that carries
 * files or a URL. The drop handler then chooses one string, stores it in ReceivedFilePath and
 * raises "<prefix>_receivedfilepath" through ForwardReceivedFilePath, but only if that sub exists.
 * A missing sub does not stop the drop from being marked completed.
 */
package com.ralvevo.dragtome;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.util.Collection;

import javafx.event.EventHandler;
import javafx.scene.image.ImageView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

@BA.ShortName("B4JDragToMeImageView")

public class B4JDragToMeImageView {

    private BA ba;
    private String eventName;
    private String ReceivedFilePath = null;

    private void ForwardReceivedFilePath(String filePath) {

        // If sub_receivedfilepath exist then raise event.
        if (ba.subExists(eventName + "_receivedfilepath")) {
            ba.raiseEvent(this, eventName + "_receivedfilepath", filePath);
        }
    }

    private ImageView imageView;

    public void Initialize(final BA ba, ImageView imageView, String eventName) {
        this.ba = ba;
        // The prefix is lowercased here once, so the name built in ForwardReceivedFilePath is
        // already lowercase, e.g. "Img" gives "img_receivedfilepath".
        this.eventName = eventName.toLowerCase(BA.cul);
        this.imageView = imageView;
        addImageEvents();
    }

    private void addImageEvents() {

        imageView.setOnDragOver(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {

                // A drag started from this image view itself is not accepted as a drop.
                if (event.getGestureSource() != imageView && event.getDragboard().hasFiles()) {
                    event.acceptTransferModes(TransferMode.LINK);
                }

                if (event.getGestureSource() != imageView && event.getDragboard().hasUrl()) {
                    event.acceptTransferModes(TransferMode.LINK);
                }
                event.consume();
            }
        });

        imageView.setOnDragDropped(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {

                Dragboard db = event.getDragboard();
                boolean success = false;

                File droppedFile = null;

                if (db.hasUrl() && !db.hasFiles()) {
                    // Taken only when no files are on the dragboard; the URL string is forwarded
                    // without conversion to a path.
                    ReceivedFilePath = db.getUrl();
                    success = true;
                    ForwardReceivedFilePath(ReceivedFilePath);
                } else if (db.hasFiles()) {

                    Collection<File> files_in_collection = db.getFiles();
                    if (!files_in_collection.isEmpty()) {
                        // With several files dropped, only the first element of the collection is
                        // reported.
                        droppedFile = (File) files_in_collection.toArray()[0];
                    }

                    if (droppedFile != null) {
                        ReceivedFilePath = droppedFile.getAbsolutePath();
                        success = true;
                        ForwardReceivedFilePath(ReceivedFilePath);
                    }
                }

                // Returns false to the source when neither branch produced a string.
                event.setDropCompleted(success);
                event.consume();
            }
        });
    }

}
