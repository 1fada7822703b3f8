package app.foreground

/** How a screen is built: classic views, a Compose root, or Compose inside views. */
enum class ScreenViewType { VIEW, COMPOSE_ROOT, COMPOSE_NESTED }
