#!/usr/bin/env bash
# Unpacks the AAR dependencies Maven resolved and compiles all Android resources with aapt (v1).
#   $1 = project.build.directory (target)
#   $2 = project.basedir
#   $3 = application package (dralalio.launcher)
# Inputs written by maven-dependency-plugin:build-classpath (in Maven's resolution order):
#   target/aar-main.txt  (compile+runtime AARs), target/aar-test.txt (test-only AARs)
# Outputs:
#   target/classes/...                      classes.jar (+ libs/*.jar) of every main AAR, exploded
#   target/test-classes/...                 classes.jar of every test-only AAR, exploded
#   target/generated-sources/aapt/**/R.java R for the app package and for every AAR package with an R.txt
#   target/app-resources.ap_                binary resources (resources.arsc + compiled XML) for Robolectric
set -euo pipefail
T="$1"; B="$2"; APP_PKG="$3"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$T/aars" "$T/generated-sources/aapt"
mkdir -p "$T/aars" "$T/generated-sources/aapt" "$T/classes" "$T/test-classes" "$T/merged-assets"

res_args=(-S "$B/src/main/res")
declare -A lib_r   # package -> R.txt files of the AARs with that package

# unpack <list-file> <classes-dir> <collect-resources: yes|no>
unpack() {
  local list="$1" classes="$2" collect="$3" i=0 aar dir pkg
  [ -s "$list" ] || return 0
  IFS=':' read -r -a aar_files < "$list" || true   # file has no trailing newline
  for aar in "${aar_files[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1))
    dir="$T/aars/$(basename "$list" .txt)-$(printf %03d $i)-$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || [ $? -eq 11 ]  # 11 = some names not present
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes"; done
    if [ "$collect" = yes ]; then
      if [ -d "$dir/res" ]; then
        # AAPT2-only syntax that aapt v1 rejects:
        #  <id name="x"/>                         -> <item type="id" name="x"/>
        #  <attr format="float" name="android:y"/> -> <attr name="android:y"/>  (v1: "already defined")
        #  <dimen name="z">30%</dimen>            -> <item type="dimen" format="fraction" ...> (v1: "Fraction types not allowed")
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
          -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
          -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' \
          -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' \
          -e 's/<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)<\/dimen>/<item type="dimen" format="fraction" name="\1">\2<\/item>/g' {} +
        #  forward reference android:x="@id/y" before y is declared -> "@+id/y"
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/="@id\//="@+id\//g' {} +
        #  resources for API 30+ (e.g. material 1.6's values-v31/color-v31 use @android:color/system_*,
        #  which the API-29 framework-res lacks) -> dropped; those devices fall back to the defaults
        find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
        res_args+=(-S "$dir/res")
      fi
      # an AAR whose R.txt is empty references no R class: it needs none
      if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        lib_r[$pkg]+=" $dir/R.txt"
      fi
    fi
  done
}
unpack "$T/aar-main.txt" "$T/classes" yes
unpack "$T/aar-test.txt" "$T/test-classes" no   # test-only AARs: classes only (androidx.test:monitor has no resources)

assets=()
[ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")

set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$B/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$T/generated-sources/aapt" \
  --output-text-symbols "$T" \
  -F "$T/app-resources.ap_"
{ set +x; } 2>/dev/null

# R class of each library package: only the symbols its own R.txt lists, with the app's final ids
# (what `aapt --extra-packages` does, minus copying every symbol into every package's R)
for pkg in "${!lib_r[@]}"; do
  [ "$pkg" = "$APP_PKG" ] && continue
  out="$T/generated-sources/aapt/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    {
      k = $2 " " $3
      if (k in done) next
      done[k] = 1
      if (!(k in val)) { missing++; next }
      if (!($2 in seen)) { seen[$2] = 1; types[++nt] = $2 }
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n"
    }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
      print "}"
      if (missing) printf "%s: %d symbols of its R.txt are not in the app table\n", pkg, missing > "/dev/stderr"
    }' "$T/R.txt" ${lib_r[$pkg]} > "$out"
done
