#!/bin/sh
# Stand-in for the device's DDR test script /data/test_ddr_rw.sh, which ships with the device
# and can't be had here; tools/setup.sh installs it at that path. Usage: test_ddr_rw.sh DIR (the
# DDR task passes its ramdisk, /mnt/ramdisk). Writes a 4 MB pattern file into DIR, reads it back,
# compares it with the pattern and removes it. Exits 0 only when the data read back matched, and
# non-zero when DIR is missing or unwritable.
dir=$1
size=4194304
pattern=5aa5c33c0ff0a55a
file=$dir/ddr_rw_test.$$

if [ ! -d "$dir" ] || [ ! -w "$dir" ]; then
    echo "ddr: $dir is missing or not writable" >&2
    exit 1
fi
if ! yes "$pattern" | head -c "$size" > "$file"; then
    echo "ddr: writing $file failed" >&2
    rm -f "$file"
    exit 1
fi
if yes "$pattern" | head -c "$size" | cmp -s - "$file"; then
    echo "ddr: $size bytes written to $dir and read back: match"
    result=0
else
    echo "ddr: the data read back from $file does not match" >&2
    result=1
fi
rm -f "$file"
exit $result
