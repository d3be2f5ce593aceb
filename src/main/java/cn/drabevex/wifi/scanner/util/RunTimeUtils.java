/*
 * Runs shell commands through Runtime.exec and hands back their standard output as an RxJava
 * stream. The Observable form reads the output on an io thread and emits it once on the main
 * thread. The callback form subscribes to it and turns an empty result into an error.
 * getProcessString collects the output lines.
 */
package cn.drabevex.wifi.scanner.util;

import android.text.TextUtils;

import cn.drabevex.easyandroid.util.LogUtils;
import cn.drabevex.easyandroid.util.character.Spanny;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class RunTimeUtils {

    public static Observable<String> exec(String cmd) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                // If the process cannot start, this throws out of subscribe, and RxJava passes it
                // to the subscriber as an error instead of an empty result.
                Process process = Runtime.getRuntime().exec(cmd);
                try {
                    // Output is read to its end first, so a child that fills the pipe is never
                    // left blocked, then the io thread waits for the exit code.
                    String result = getProcessString(process);
                    process.waitFor();
                    int errCode = process.exitValue();
                    // A nonzero exit and any exception below both emit an empty string and
                    // complete, so callers see failure as empty output, not as an error.
                    if (errCode == 0) {
                        LogUtils.e("exec result, " + cmd);
                        emitter.onNext(result);
                        emitter.onComplete();
                        process.destroy();
                    } else {
                        LogUtils.e("exec exception, " + cmd);
                        emitter.onNext("");
                        emitter.onComplete();
                        process.destroy();
                    }
                } catch (Exception e) {
                    LogUtils.e(e, "exec exception, " + e.getMessage());
                    emitter.onNext("");
                    emitter.onComplete();
                    process.destroy();
                }
            }
        }).timeout(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Disposable exec(String cmd, Consumer<String> onNext, Consumer<Throwable> onError) {
        return exec(cmd).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Throwable {
                // An empty result, from a failed command or from a successful one that printed
                // nothing, goes to onError as a generic exception; null callbacks are ignored.
                if (!TextUtils.isEmpty(result)) {
                    if (onNext != null) onNext.accept(result);
                } else {
                    if (onError != null) onError.accept(new Exception("exec exception, no result"));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                if (onError != null) onError.accept(throwable);
            }
        });
    }

    /**
     * Each line gets a trailing newline, so two lines a and b give "a\nb\n"; a read failure
     * returns an empty string, the same value callers treat as failure.
     */
    public static String getProcessString(Process process) {
        try {
            Spanny builder = new Spanny();
            InputStream stdout = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stdout, StandardCharsets.UTF_8));
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            stdout.close();
            reader.close();
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

}
