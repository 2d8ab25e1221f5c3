package dralalio.launcher.backend.model.common

/** An option of a stream vote as the backend sends it; VoteResultsView keeps them by position. */
class VoteOption
