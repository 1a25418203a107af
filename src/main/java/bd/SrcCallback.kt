package bd

/** Callback kept by anim.source.SrcInfo for its mix source; no member is called yet. */
interface SrcCallback
