/*
 * Connects a CommentDialog to its inflated views. It fills the imageSend and commentText fields,
 * routes clicks on the send and close views to sendComment and closeDialog, and undoes all of this
 * in unbind.
 */
package sk.branovan.tv.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import sk.branovan.tv.R;

public class CommentDialog_ViewBinding<T extends CommentDialog> implements Unbinder {
  protected T target;

  private View view2131689817;

  private View view2131689815;

  public CommentDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message.
    // The same view fills imageSend and also carries the send click.
    view = finder.findRequiredView(source, R.id.image_send, "field 'imageSend' and method 'sendComment'");
    target.imageSend = finder.castView(view, R.id.image_send, "field 'imageSend'", ImageView.class);
    view2131689817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    target.commentText = finder.findRequiredViewAsType(source, R.id.et_comment_message, "field 'commentText'", EditText.class);
    view = finder.findRequiredView(source, R.id.image_close, "method 'closeDialog'");
    view2131689815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageSend = null;
    target.commentText = null;

    // Removing the listeners stops the views from holding references to the dialog.
    view2131689817.setOnClickListener(null);
    view2131689817 = null;
    view2131689815.setOnClickListener(null);
    view2131689815 = null;

    this.target = null;
  }
}
