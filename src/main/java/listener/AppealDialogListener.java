package listener;

import com.jalranor.yueke.message.system.SystemMessageViewHolder;

/**
 * Confirmation of an appeal against a received rating: hands the row's message to the holder's
 * listener, which starts the appeal (picking and uploading the evidence pictures).
 */
public class AppealDialogListener implements CancelListener {

    private final SystemMessageViewHolder holder;

    public AppealDialogListener(SystemMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onConfirm(int which) {
        SystemMessageViewHolder.AttachmentListener callback = SystemMessageViewHolder.getCallback(holder);
        if (callback != null) {
            callback.onAttachmentAction(SystemMessageViewHolder.getAttachment(holder));
        }
    }
}
