/*
 * Shows each response body as text in a modal JavaFX window and passes the body on unchanged. The
 * window is built on the JavaFX application thread: directly when the call is already there,
 * otherwise queued with Platform.runLater.
 */
package top.codings.crawler.processor.plugins;

import java.io.IOException;

import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.codings.websiphon.light.crawler.ICrawler;
import top.codings.websiphon.light.function.processor.AbstractProcessor;
import top.codings.websiphon.light.requester.IRequest;

public class PrintResponseProcessor extends AbstractProcessor<String> {
    private static Logger log = LoggerFactory.getLogger(PrintResponseProcessor.class);

    @Override
    protected void init0(ICrawler crawler) {

    }

    @Override
    protected void close0() throws IOException {

    }

    @Override
    protected Object process0(String data, IRequest request, ICrawler crawler) throws Exception {

        Runnable runnable = () -> {
            Rectangle2D rec = Screen.getPrimary().getVisualBounds();
            // The window takes 90% of the usable screen area, e.g. 1920 x 1040 visual bounds give
            // about 1728 x 936.
            double width = rec.getWidth() * 0.9f;
            double height = rec.getHeight() * 0.9f;
            BorderPane root = new BorderPane();
            root.setPrefSize(width, height);
            root.setCenter(new TextArea(data));
            Scene scene = new Scene(root);
            Stage stage = new Stage();
            // APPLICATION_MODAL blocks input to the application's other windows until this one is
            // closed.
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.setScene(scene);
            stage.show();
        };

        if (Platform.isFxApplicationThread()) {
            runnable.run();
        } else {
            Platform.runLater(runnable);
        }
        // The message is logged right after the window is shown or queued, so it may appear before
        // the window is visible.
        if (log.isDebugEnabled()) {
            log.debug("已成功打印响应内容");
        }
        return data;
    }
}
