/*
 * Makes a JavaFX Canvas a drop target for files and URLs and reports each drop to B4X code as a
 * single string. Initialize keeps the BA context, the lowercased prefix and the canvas, then
 * attaches the drag-over and drag-dropped handlers. During drag-over, a LINK transfer is offered
 * when the source is another node. On drop, a URL or the first file's absolute path is stored in
 * ReceivedFilePath and raised through ForwardReceivedFilePath as "<prefix>_receivedfilepath", but
 * only if that sub is defined. No drop is handled until Initialize has run.
 */
package com.ralvevo.dragtome;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.util.Collection;

import javafx.event.EventHandler;
import javafx.scene.canvas.Canvas;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

@BA.ShortName("B4JDragToMeCanvasView")

public class B4JDragToMeCanvasView {

    private BA ba;
    private String eventName;
    private String ReceivedFilePath = null;

    private void ForwardReceivedFilePath(String filePath) {

        // If sub_receivedfilepath exist then raise event.
        if (ba.subExists(eventName + "_receivedfilepath")) {
            ba.raiseEvent(this, eventName + "_receivedfilepath", filePath);
        }
    }

    private Canvas canvasView;

    public void Initialize(final BA ba, Canvas canvasView, String eventName) {
        this.ba = ba;
        // Lowercasing makes "CanvasDrop" produce the sub name "canvasdrop_receivedfilepath".
        this.eventName = eventName.toLowerCase(BA.cul);
        this.canvasView = canvasView;
        addCanvasEvents();
    }

    private void addCanvasEvents() {

        canvasView.setOnDragOver(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {

                // Drags that began on this canvas are refused; when both files and a URL are
                // present, both checks offer the same LINK mode.
                if (event.getGestureSource() != canvasView && event.getDragboard().hasFiles()) {
                    event.acceptTransferModes(TransferMode.LINK);
                }

                if (event.getGestureSource() != canvasView && event.getDragboard().hasUrl()) {
                    event.acceptTransferModes(TransferMode.LINK);
                }
                event.consume();
            }
        });

        canvasView.setOnDragDropped(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {

                Dragboard db = event.getDragboard();
                boolean success = false;

                File droppedFile = null;

                // A URL alone is passed on unchanged, while any drop that carries files uses a
                // file path instead.
                if (db.hasUrl() && !db.hasFiles()) {
                    ReceivedFilePath = db.getUrl();
                    success = true;
                    ForwardReceivedFilePath(ReceivedFilePath);
                } else if (db.hasFiles()) {

                    Collection<File> files_in_collection = db.getFiles();
                    if (!files_in_collection.isEmpty()) {
                        // The collection is turned into an array just to take its first element,
                        // so any further dropped files are ignored.
                        droppedFile = (File) files_in_collection.toArray()[0];
                    }

                    if (droppedFile != null) {
                        ReceivedFilePath = droppedFile.getAbsolutePath();
                        success = true;
                        ForwardReceivedFilePath(ReceivedFilePath);
                    }
                }

                // success stays false unless a string was forwarded, and that value is what the
                // drag source sees as the drop result.
                event.setDropCompleted(success);
                event.consume();
            }
        });
    }

}
