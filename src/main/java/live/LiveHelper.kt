package live

/** Helper slot the live room keeps (liveHelper); the room reads no members of it. */
class LiveHelper
