/*
 * Gives ButterKnife a TimelineFragment_ViewBinding that binds a TimelineFragment's views and two
 * click handlers to a source.
 */
package sk.branovan.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimelineFragment_ViewBinder implements ViewBinder<TimelineFragment> {
  @Override public Unbinder bind(Finder finder, TimelineFragment target, Object source) {
    return new TimelineFragment_ViewBinding<>(target, finder, source);
  }
}
