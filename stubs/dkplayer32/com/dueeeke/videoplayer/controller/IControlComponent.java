// Stand-in for DKVideoPlayer 3.2 (com.dueeeke.videoplayer.controller.IControlComponent): a part of
// a video controller; the same interface as the served DKPlayer 3.3.7 one, so the controllers
// take it.
package com.dueeeke.videoplayer.controller;

public interface IControlComponent extends xyz.doikki.videoplayer.controller.IControlComponent {
}
