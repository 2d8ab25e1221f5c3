#!/usr/bin/env bash
# Recomputes build/pending-sources.txt: starts with every file of src/main/java in the build, then
# leaves out each file the compilers report an error in, round by round, until the rest compiles.
# The files it lists are those not yet in the build (first-commit files and new ones alike).
set -uo pipefail
cd "$(dirname "$0")/.."
list=build/pending-sources.txt
header='# Files of src/main/java not yet in the build (paths under src/main/java), as build/update-pending.sh left them.'
echo "$header" > "$list"
mkdir -p target; : > target/update-pending.log
for round in $(seq 1 30); do
  echo "== round $round" >> target/update-pending.log
  # classes of an earlier round must not stand in for a file now left out
  rm -rf target/classes/app target/classes/b target/classes/common target/classes/dralalio
  mvn -o -q -B compile > target/update-pending.round 2>&1 && break
  cat target/update-pending.round >> target/update-pending.log
  errs=$(grep -oE "target/generated-sources/main/[^:]+\.(kt|java)" target/update-pending.round | sed 's#.*/generated-sources/main/##' | sort -u)
  if [ -z "$errs" ]; then echo "build fails for another reason: see target/update-pending.round" >&2; exit 1; fi
  echo "round $round: $(echo "$errs" | wc -l) files left out" >&2
  { grep -v '^#' "$list"; echo "$errs"; } | sort -u > "$list.tmp"
  { echo "$header"; cat "$list.tmp"; } > "$list"; rm -f "$list.tmp"
done
echo "$(grep -vc '^#' "$list") files not yet in the build" >&2
