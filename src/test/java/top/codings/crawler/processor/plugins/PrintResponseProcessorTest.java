/*
 * Checks that processing a response string opens an application-modal window whose centre TextArea
 * shows that text, and that the string is passed on unchanged. JavaFX is started once for the
 * class, because Platform.startup throws if the toolkit is already running.
 */
package top.codings.crawler.processor.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.URI;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.codings.websiphon.light.crawler.ICrawler;
import top.codings.websiphon.light.requester.IRequest;

/**
 * 响应内容在模态窗口中显示
 */
class PrintResponseProcessorTest {
    @BeforeAll
    static void startJavaFx() {
        Platform.startup(() -> {
        });
    }

    @Test
    void showsResponseTextInModalWindow() throws Exception {
        ICrawler crawler = url -> {
        };
        IRequest request = () -> URI.create("http://news.163.com/");
        String text = "<html><body>响应内容</body></html>";
        PrintResponseProcessor processor = new PrintResponseProcessor();
        processor.init(crawler);
        assertSame(text, processor.process(text, request, crawler));

        // The lookup is queued on the FX thread after whatever process scheduled there, and get
        // waits up to 10 seconds. Taking the window at index 0 means the processor's window must
        // be the only one open.
        FutureTask<Stage> shown = new FutureTask<>(() -> (Stage) Window.getWindows().get(0));
        Platform.runLater(shown);
        Stage stage = shown.get(10, TimeUnit.SECONDS);
        assertEquals(Modality.APPLICATION_MODAL, stage.getModality());
        // The scene root must be a BorderPane with a TextArea in the centre; any other layout
        // fails with a ClassCastException.
        assertEquals(text, ((TextArea) ((BorderPane) stage.getScene().getRoot()).getCenter()).getText());
        processor.close();
    }
}
