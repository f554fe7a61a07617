-- abr settings, all levels open
settings = {
  unlocked = true,
}
